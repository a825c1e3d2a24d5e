package mylib.datautil;

/**
 * Data utilities: the step line and dwells of an idealised trace, and the dwells of one angular
 * window of a rotation trace.
 */
public class DU {

}
