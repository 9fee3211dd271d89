/*
 * Part of the API server stand-in (see ApiServer): the endpoints of TODO.
 */
package server;

final class LibraryEndpoints {

    private LibraryEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
