package backend;

/** One path of the backend stand-in; the returned value is written as the response (see Backend). */
public interface Endpoint {
	Object handle(Req req) throws Exception;
}
