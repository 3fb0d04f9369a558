/* Part of the backend stand-in (see Server). */
package server;

class BrowseActions {
    static void register(final Server server) {
    }
}
