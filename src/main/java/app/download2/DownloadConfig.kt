/*
 * Holds lists of download URLs and paths, both empty by default.
 */
package app.download2

class DownloadConfig {
    var urls: List<String> = emptyList()
    var paths: List<String> = emptyList()
}
