package com.lanreza.vmplayer.api.player.video.kernel.vitamio;

class KernelRestartTask implements Runnable {

    final VitamioManager loader;

    KernelRestartTask(final VitamioManager loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Skips the download step and only installs the library again.
        loader.installLibrary();
    }

}
