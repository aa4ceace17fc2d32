/*
 * Plain holder for a connection's name, address and identity strings.
 */
package app.tunnel;

public final class ConnectionInfo {
    public String name;
    public String address;
    public String identity;
}
