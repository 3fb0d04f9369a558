/* Part of the backend stand-in (see Server). */
package server;

class OrderActions {
    static void register(final Server server) {
    }
}
