/*
 * Holds the body of a pairing-failure feedback as the nested JsonInputBean; the outer class itself
 * has no fields or methods. Every field is set and read through plain accessors with no checks.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * The feedback that a failed pairing sends.
 */
public class FeedbackRequest {

    /** The feedback content (jsonInput). */
    public static class JsonInputBean {
        /**
         * hdId and hdType are kept as given; hdType is an int, and no range is checked.
         */
        private String hdId;
        private int hdType;
        /**
         * Category ids as boxed Integers, stored and returned as the caller's list rather than a
         * copy; null until set.
         */
        private java.util.List<Integer> fbCategoryIds;
        private String content;
        private String contact;
        /**
         * Defaults to 0 until set; no clock is read here, so the caller supplies the value.
         */
        private long occurTime;
    
        public String getHdId() {
            return hdId;
        }
    
        public void setHdId(String hdId) {
            this.hdId = hdId;
        }
    
        public int getHdType() {
            return hdType;
        }
    
        public void setHdType(int hdType) {
            this.hdType = hdType;
        }
    
        public java.util.List<Integer> getFbCategoryIds() {
            return fbCategoryIds;
        }
    
        public void setFbCategoryIds(java.util.List<Integer> fbCategoryIds) {
            this.fbCategoryIds = fbCategoryIds;
        }
    
        public String getContent() {
            return content;
        }
    
        public void setContent(String content) {
            this.content = content;
        }
    
        public String getContact() {
            return contact;
        }
    
        public void setContact(String contact) {
            this.contact = contact;
        }
    
        public long getOccurTime() {
            return occurTime;
        }
    
        public void setOccurTime(long occurTime) {
            this.occurTime = occurTime;
        }
    }
}
