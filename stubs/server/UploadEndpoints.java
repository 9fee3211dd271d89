/*
 * Part of the API server stand-in (see ApiServer): the endpoints of TODO.
 */
package server;

final class UploadEndpoints {

    private UploadEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
