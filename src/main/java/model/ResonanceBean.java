/*
 * The same class is both wrapper and data, so the count is read as getData().getNumber().
 */
package model;

/**
 * listener/newWorryCount 返回：{code, message, data:{number}}
 */
public class ResonanceBean {
    private int code;
    private ResonanceBean data;
    private int number;

    public int getCode() { return code; }
    public ResonanceBean getData() { return data; }
    public int getNumber() { return number; }
}
