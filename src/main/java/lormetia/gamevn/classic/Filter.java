/*
 * Single-method callback that maps any object to an int.
 */
package lormetia.gamevn.classic;

interface Filter {
    
    public int accept(final Object obj);
    
}
