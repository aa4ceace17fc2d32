package tun;

/**
 * Starts and stops the tun2socks engine on the VPN interface.
 */
public interface Tun2SocksController {
    void startTun2Socks();

    void stopTun2Socks();
}
