// Stand-in backend (see StubServer): the fragment version's home, money, college, action and my tabs, device report.
package stubserver;

class HomeApi {

	static void register(final StubServer server, final Db db) {
	}
}
