// Stand-in for the JPush library (not served here): the answer to an alias operation.
package cn.jpush.android.api;

public class JPushMessage {
    private final int sequence;
    private final String alias;
    private final int errorCode;

    JPushMessage(int sequence, String alias, int errorCode) {
        this.sequence = sequence;
        this.alias = alias;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    /** null after a delete. */
    public String getAlias() {
        return alias;
    }

    /** 0 is success. */
    public int getErrorCode() {
        return errorCode;
    }
}
