// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.bean.MemberWrapperBean (a member to add or change, made with its Builder).
package com.tuya.smart.home.sdk.bean;

public class MemberWrapperBean {
    private long homeId;
    private long memberId;
    private String nickName;
    private String account;
    private String countryCode;
    private String headPic;
    // null where the Builder didn't set them: an update changes only what was set.
    private Integer role;
    private Boolean admin;

    public long getHomeId() {
        return homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccount() {
        return account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getHeadPic() {
        return headPic;
    }

    public Integer getRole() {
        return role;
    }

    public Boolean isAdmin() {
        return admin;
    }

    public static class Builder {
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public Builder setHomeId(long homeId) {
            bean.homeId = homeId;
            return this;
        }

        public Builder setMemberId(long memberId) {
            bean.memberId = memberId;
            return this;
        }

        public Builder setNickName(String nickName) {
            bean.nickName = nickName;
            return this;
        }

        public Builder setAccount(String account) {
            bean.account = account;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            bean.countryCode = countryCode;
            return this;
        }

        public Builder setHeadPic(String headPic) {
            bean.headPic = headPic;
            return this;
        }

        public Builder setRole(int role) {
            bean.role = role;
            return this;
        }

        public Builder setAdmin(boolean admin) {
            bean.admin = admin;
            return this;
        }

        public MemberWrapperBean build() {
            return bean;
        }
    }
}
