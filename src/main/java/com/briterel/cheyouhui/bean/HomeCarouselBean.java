package com.briterel.cheyouhui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged reply of home_ad: the ads of one place (xswz).
 */
public class HomeCarouselBean {

    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    /**
     * Serializable: travels as the "advertising" extra. ggtp is the image, ggmc the title, ljdz the link.
     */
    public static class Records implements Serializable {

        private String ggtp;
        private String ggmc;
        private String ljdz;

        public String getGgtp() {
            return ggtp;
        }

        public String getGgmc() {
            return ggmc;
        }

        public String getLjdz() {
            return ljdz;
        }
    }
}
