/*
 * Keeps a last-in, first-out stack of pages linked through Page.next, filled in the constructor to
 * cover a 3145728-byte capacity. push and pop touch only the head, while getSize walks the whole
 * chain.
 */
package com.sankuai.xm.login.net.mempool.heap;

public final class PageList {

    public final int capacity;

    public final int pageSize;

    public Page head;

    public PageList() {
        capacity = 3145728;
        pageSize = 4096;
        // pre-allocate enough pages to cover the whole capacity
        int count = capacity / pageSize + (capacity % pageSize > 0 ? 1 : 0);
        // With 3145728 / 4096 = 768 and no remainder, exactly 768 pages are pushed.
        for (int i = 0; i < count; i++) {
            push(new Page(pageSize));
        }
    }

    /**
     * The new page becomes head and links to the old head; on an empty stack setNext is not
     * called, so any next the page already carries is kept.
     */
    public final void push(Page page) {
        Page head1 = this.head;
        if(head1 == null) {
            this.head = page;
        } else{
            page.setNext(head1);
            this.head = page;
        }
    }

    /**
     * Returns null on an empty stack; otherwise the head's next is cleared so the caller gets a
     * page detached from the chain.
     */
    public final Page pop() {
        Page popPage = null;
        Page head = this.head;
        if (head != null) {
            Page next = head.getNext();
            popPage = this.head;
            popPage.setNext(null);
            this.head = next;
        }
        return popPage;
    }

    public final int getPageSize() {
        return pageSize;
    }

    /**
     * Sums page sizes rather than counting pages, so a full list gives 768 × 4096 = 3145728; an
     * empty list gives 0.
     */
    public final int getSize() {
        int size = 0;
        Page p = this.head;
        do {
            if (p == null) {
                break;
            }

            size += p.getSize();
            p = p.getNext();
        } while (p != null);

        return size;
    }
}
