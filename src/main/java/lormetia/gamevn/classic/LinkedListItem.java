/*
 * Contract for a doubly linked list node: links in both directions, plus a comparison taking an
 * extra mode argument.
 */
package lormetia.gamevn.classic;

interface LinkedListItem{

	LinkedListItem getNext();

	LinkedListItem getPrevious();

	void setNext(LinkedListItem next);

	void setPrevious(LinkedListItem previous);

	int compareTo(LinkedListItem item, int mCmod);
		
}
