// Stand-in backend (see StubServer): project detail, favourites and likes, recommendations, the learning pages, articles and courses.
package stubserver;

class ProjectApi {

	static void register(final StubServer server, final Db db) {
	}
}
