/* Part of the backend stand-in (see Server). */
package server;

class RentActions {
    static void register(final Server server) {
    }
}
