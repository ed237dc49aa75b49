/*
 * Contract for doubly linked list nodes, with previous/next links and an indexed comparison.
 */
package lormetia.gamevn.mini;

interface LinkedListItem
{
	int compareTo(LinkedListItem PItem, int aIndex);
	
	LinkedListItem getNext();
	LinkedListItem getPrevious();

	void setNext(LinkedListItem PItem);	
	void setPrevious(LinkedListItem PItem);
}
