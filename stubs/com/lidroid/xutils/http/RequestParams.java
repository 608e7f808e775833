// Stand-in for xUtils' RequestParams: a body entity, its content type and charset.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

/**
 * Only a raw body entity is kept; xUtils' RequestParams also takes query, body and header
 * parameters.
 */
public class RequestParams {
    private final String charset;
    private HttpEntity bodyEntity;
    private String contentType;

    public RequestParams(String charset) { this.charset = charset; }

    public void setBodyEntity(HttpEntity entity) { bodyEntity = entity; }

    public void setContentType(String type) { contentType = type; }

    public String getCharset() { return charset; }

    public HttpEntity getEntity() { return bodyEntity; }

    public String getContentType() { return contentType; }
}
