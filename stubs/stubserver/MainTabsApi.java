// Stand-in backend (see StubServer): the Tab version's project list with its filters and ads, the location upload, the demands to grab, the follow-up list and the customer page.
package stubserver;

class MainTabsApi {

	static void register(final StubServer server, final Db db) {
	}
}
