/*
 * Runnable that only calls installLibrary on the given VitamioManager, with no exception handling
 * of its own.
 */
package com.lanreza.vmplayer.api.player.video.kernel.vitamio;

class LibraryInstallTask implements Runnable {

    final VitamioManager loader;

    LibraryInstallTask(final VitamioManager loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.installLibrary();
    }

}
