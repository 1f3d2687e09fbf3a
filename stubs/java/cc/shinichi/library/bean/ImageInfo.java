// Stand-in for BigImageViewPager (cc.shinichi.library, not served here): one image to preview.
package cc.shinichi.library.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String originUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    /** The stand-in preview loads the original directly, so no thumbnail is kept. */
    public void setThumbnailUrl(String thumbnailUrl) {
    }
}
