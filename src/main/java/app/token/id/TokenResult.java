/*
 * Pairs a fetch outcome with the identifier string, which is null in every failure result that
 * IdProvider builds.
 */
package app.token.id;

import com.belmeno.mgpa.token.DeviceDataKey;

public class TokenResult {

    public TokenCode status;
    public String value;

    public TokenResult( DeviceDataKey key, TokenCode status, String value){
        this.status = status;
        this.value = value;
    }

}
