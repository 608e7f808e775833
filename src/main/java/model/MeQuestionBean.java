/*
 * Response wrapper with a code, a message and one MyQuestionObj as data, exposed through getters
 * only.
 */
package model;

/**
 * 我的提问/回答/偷听列表返回：{code, message, data:{list:[MyQuestionObj]}}
 */
public class MeQuestionBean {
    private int code;
    private String message;
    private MyQuestionObj data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public MyQuestionObj getData() { return data; }
}
