// Stand-in for the WeChat OpenSDK's WXWebpageObject (com.tencent.mm.opensdk.modelmsg): a link.
package com.tencent.mm.opensdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
    private final String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
