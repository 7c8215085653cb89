package shake;

/**
 * Method-less marker interface; RequestFactory casts every instance it receives to RequestType.
 */
public interface Request {

}
