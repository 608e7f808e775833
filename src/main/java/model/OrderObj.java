/*
 * Holds one worry entry as a serializable bean: its id, int type, content, creator id and name,
 * and profile URL.
 */
package model;

public class OrderObj extends BaseObj {
    /**
     * worryId is a String here, while MyQuestionObj keeps worryId as an int, so values moving
     * between the two need conversion.
     */
    private String worryId;
    private int worryType;
    private String content;
    private String creatorId;
    private String creatorName;
    private String profileUrl;
    /**
     * Accessors store and return values unchanged, with no validation.
     */
    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }


    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }


    public String getWorryId() {
        return worryId;
    }

    public void setWorryId(String worryId) {
        this.worryId = worryId;
    }

    /**
     * worryType reads 0 when never set.
     */
    public int getWorryType() {
        return worryType;
    }

    public void setWorryType(int worryType) {
        this.worryType = worryType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Leaves out creatorName and profileUrl.
     */
    @Override
    public String toString() {
        return "OrderObj{" +
                "worryId='" + worryId + '\'' +
                ", worryType=" + worryType +
                ", content='" + content + '\'' +
                ", creatorId='" + creatorId + '\'' +
                '}';
    }
}
