// Stand-in for the Halley downloader's DownloaderParams (halley): who the downloader works for.
package halley;

import android.content.Context;

public final class DownloaderParams {
    private final Context context;
    private final int appId;
    private final String uuid;
    private final String channel;

    public DownloaderParams(Context context, int appId, String uuid, String channel) {
        this.context = context;
        this.appId = appId;
        this.uuid = uuid;
        this.channel = channel;
    }
}
