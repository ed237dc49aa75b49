/*
 * Declares a callback that maps any object to an int result.
 */
package lormetia.gamevn.mini;

interface Filter {
	int accept(Object obj);
}
