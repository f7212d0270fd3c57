// Stand-in for the Halley downloader's DownloaderParams (halley): who the downloader works for.
package halley;

import android.content.Context;

public final class DownloaderParams {
    public final Context context;
    public final int appId;
    public final String uuid;
    public final String channel;

    public DownloaderParams(Context context, int appId, String uuid, String channel) {
        this.context = context;
        this.appId = appId;
        this.uuid = uuid;
        this.channel = channel;
    }
}
