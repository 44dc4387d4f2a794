/*
 * Wraps a login reply as data.token.access_token plus data.user. Reading the token means checking
 * isSuccess and then two nested objects for null.
 */
package com.solletra.gmbw.entity;

/**
 * Login response: the access token and the user.
 */
public class UserInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private TokenBean token;
        /**
         * The same UserBean type that UpdateUserBean.data returns.
         */
        private UserBean user;

        public TokenBean getToken() {
            return token;
        }

        public void setToken(TokenBean token) {
            this.token = token;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }

    public static class TokenBean {

        /**
         * The snake_case field name gives the accessors getAccess_token and setAccess_token.
         */
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
