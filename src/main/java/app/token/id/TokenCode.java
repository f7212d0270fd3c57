/*
 * Lists the possible outcomes of an identifier fetch, each with a numeric code: 0 for success and
 * a distinct negative value for each failure.
 */
package app.token.id;

public enum TokenCode {
    SUCCESS(0),
    PLATFORM_NOT_SUPPORT(-1),

    FLAVOR_NOT_SUPPPORT_XID(-2),
    NATIVE_LIB_NOT_LOAD(-9),
    CONTEXT_IS_NULL(-10),
    GET_NULL(-11),
    GET_LENGTH_ERROR(-12),
    CLOUD_IS_CLOSE(-13),
    GET_EXCEPTION(-14);


    public int code;
    TokenCode(int code){
        this.code = code;
    }
    public String getCodeString(){
        return String.valueOf( this.code);
    }

}
