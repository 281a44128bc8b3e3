// Stand-in backend (see StubServer): the score shop, exchanges, prizes, the shake draw and the lucky wheel.
package stubserver;

class ShopApi {

	static void register(final StubServer server, final Db db) {
	}
}
