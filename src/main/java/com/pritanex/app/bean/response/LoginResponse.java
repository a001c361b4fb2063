/*
 * Holds the values of a login reply as plain strings with getters and setters and no logic: two
 * tokens, a client id, a registration ticket and a user name. The accessor names keep the
 * underscores of access_token and refresh_token.
 */
package com.pritanex.app.bean.response;

public class LoginResponse {

    /**
     * Neither token is checked or parsed here; each is stored exactly as set.
     */
    private String access_token;
    private String clientId;
    private String refresh_token;
    private String regTicket;
    private String username;

    public String getAccess_token() {
        return access_token;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getRegTicket() {
        return regTicket;
    }

    public String getUsername() {
        return username;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRegTicket(String regTicket) {
        this.regTicket = regTicket;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
