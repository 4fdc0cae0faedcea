package com.sankuai.xm.im.message.bean;

/**
 * A link card; msgType 6: title, description, the link it opens and its image.
 */
public class LinkMessage extends ChatMessage2 {
    public String title;
    public String content;
    public String link;
    public String image;

    public LinkMessage() {
        setMsgType(6);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (origin instanceof LinkMessage) {
            LinkMessage other = (LinkMessage) origin;
            title = other.title;
            content = other.content;
            link = other.link;
            image = other.image;
        }
    }
}
