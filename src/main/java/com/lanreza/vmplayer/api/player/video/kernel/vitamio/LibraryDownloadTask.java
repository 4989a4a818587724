/*
 * Runs on a worker thread and asks the shared VitamioManager to download the library. Only when
 * that reports success does it record 2 under the "vitamio" runtime key and then install the
 * library.
 */
package com.lanreza.vmplayer.api.player.video.kernel.vitamio;

import com.lanreza.vmplayer.util.RunTime;

class LibraryDownloadTask implements Runnable {

    final VitamioManager loader;

    LibraryDownloadTask(final VitamioManager loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            if (loader.downloadLibrary()) {
                RunTime.Set("vitamio", 2);
                loader.installLibrary();
            }
        } catch (final Exception e) {
            // A failure in the download, the runtime write or the install is only printed, so the
            // task ends and nothing retries it.
            e.printStackTrace();
        }
    }

}
