package shake;

/**
 * Method-less marker interface.
 */
public interface Tagged {

}
