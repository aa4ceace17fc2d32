/*
 * Parses the dotted address into a 32-bit number, keeps only the top prefixLength bits, and
 * formats that network back into dotted form.
 */
package util;

/**
 * The VPN interface's address: address/prefixLength, and network, the address with its host bits
 * cleared.
 */
public final class VpnConfig {
    public final String address;
    public final int prefixLength;
    public final String network;

    public VpnConfig(String address, int prefixLength) {
        this.address = address;
        this.prefixLength = prefixLength;
        String[] parts = address.split("\\.");
        long value = 0;
        for (String part : parts) {
            value = (value << 8) | Integer.parseInt(part);
        }
        long mask = prefixLength == 0 ? 0 : (0xFFFFFFFFL << (32 - prefixLength)) & 0xFFFFFFFFL;
        long net = value & mask;
        this.network = ((net >> 24) & 255) + "." + ((net >> 16) & 255) + "." + ((net >> 8) & 255) + "." + (net & 255);
    }
}
