/*
 * A plain event holder with an integer code and four untyped payload slots. Instances are made
 * only through of, since the constructor is private. All fields are public, but only obj and obj2
 * have setters, so obj3 and obj4 are set by direct assignment.
 */
package com.torvinor.shuimian.m.service.messages;

public class MessageEvent {
    public int what = 0;
    public Object obj = null;
    public Object obj2 = null;
    public Object obj3 = null;
    public Object obj4 = null;


    private MessageEvent(int what) {
        this.what = what;
    }

    public static MessageEvent of(int what) {
        return new MessageEvent(what);
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setObj2(Object obj2) {
        this.obj2 = obj2;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "what=" + what +
                ", obj=" + obj +
                ", obj2=" + obj2 +
                ", obj3=" + obj3 +
                ", obj4=" + obj4 +
                '}';
    }
}
