// Stand-in for JShare's sign-in answer (openid and token of the signed-in account).
package cn.jiguang.share.android.model;

public class AccessTokenInfo extends BaseResponseInfo {
    private final String openid, token, refreshToken;
    private final long expiresIn;

    public AccessTokenInfo(String openid, String token, long expiresIn, String refreshToken, String originData) {
        super(originData);
        this.openid = openid;
        this.token = token;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefeshToken() {
        return refreshToken;
    }
}
