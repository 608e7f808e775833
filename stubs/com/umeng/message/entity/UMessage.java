// Stand-in for Umeng push's message entity.
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    @Override
    public String toString() { return "UMessage{custom=" + custom + "}"; }
}
