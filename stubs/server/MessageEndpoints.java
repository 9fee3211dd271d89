/*
 * Part of the API server stand-in (see ApiServer): the endpoints of TODO.
 */
package server;

final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
