/*
 * Keeps values in a linked list of priority-tagged nodes, ordered from highest to lowest priority,
 * with equal priorities kept in insertion order. insertSorted places each new node, and add uses
 * priority 0. get, set, size, remove and iteration read through the nodes and expose only the
 * values. Inserting at an index is refused, so only insertSorted decides where a node sits.
 */
package com.sankuai.waimai.router.utils;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.function.Consumer;

/**
 * 基于链表实现的优先级列表，按优先级从大到小排序（相同优先级按添加顺序排序）
 *
 * @param <T> 元素类型
 */
public final class PriorityList<T> extends AbstractList<T> {

    public final LinkedList<Node<T>> nodes = new LinkedList<>();

    @Deprecated
    @Override
    public final void add(int index, T element) {
        throw new UnsupportedOperationException("不支持添加到指定位置");
    }

    /**
     * Walks from the head and inserts before the first node with a lower priority. For example,
     * with priorities 5, 3, 3 a new 4 lands between 5 and the first 3, while a new 3 finds no
     * lower node and is appended at the tail.
     */
    public final void insertSorted(int priority, Object obj) {
        @SuppressWarnings("unchecked") final Node<T> t = new Node<>();
        // The cast is unchecked, so no type check happens here.
        @SuppressWarnings("unchecked") final T value = (T) obj;
        t.value = value;
        t.priority = priority;

        // An empty list takes the node directly; the loop below would reach addLast with the same
        // result.
        if (nodes.isEmpty()) {
            nodes.add(t);
            return;
        }

        final ListIterator<Node<T>> iterator = nodes.listIterator();
        while (iterator.hasNext()) {
            final Node<T> n = iterator.next();
            // The comparison is strict, so nodes of equal priority stay ahead of the new one and
            // insertion order is kept.
            if (n.priority < priority) {
                iterator.previous(); //回退一个位置，插入到第一个优先级更低的元素之前
                iterator.add(t);
                return;
            }
        }

        nodes.addLast(t);//不大于已存在的优先级，插入到尾部
    }

    @Override
    public final T get(int index) {
        // LinkedList index lookup walks the chain, so its cost grows with the index.
        return nodes.get(index).value;
    }

    @Override
    @NonNull
    public final Iterator<T> iterator() {
        return new ValueIterator();
    }

    @Override
    public final boolean remove(Object o) {
        final Iterator<Node<T>> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            final Node<T> next = iterator.next();
            //noinspection ObjectEquality
            if (next.value == o) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    @SuppressWarnings("UnusedReturnValue")
    public final T set(int index, T element) {
        final Node<T> node = nodes.get(index);
        final T oldValue = node.value;
        // Replaces only the value; the node keeps its priority and its position.
        node.value = element;
        return oldValue;
    }

    @Override
    public final int size() {
        return nodes.size();
    }

    /**
     * 以优先级0插入，排在优先级不低于0的已有元素之后
     */
    @Override
    public final boolean add(T obj) {
        insertSorted(0, obj);
        return true;
    }

    /**
     * Pairs a stored value with the priority that insertSorted compares against.
     */
    public static final class Node<T> {
        public T value;
        public int priority;
    }

    /**
     * Yields values by unwrapping each node from a list iterator over nodes; remove deletes the
     * current node from the backing list.
     */
    public final class ValueIterator implements Iterator<T> {

        public final ListIterator<Node<T>> delegate;

        public ValueIterator() {
            delegate = nodes.listIterator(0);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void forEachRemaining(Consumer<? super T> forEachConsumer) {
            // Wraps the consumer so that the node iterator's forEachRemaining hands it values
            // rather than nodes.
            ConsumerAdapter adapter = new ConsumerAdapter(forEachConsumer);
            delegate.forEachRemaining(adapter);
        }

        @Override
        public final boolean hasNext() {
            return delegate.hasNext();
        }

        @Override
        public final T next() {
            return delegate.next().value;
        }

        @Override
        public final void remove() {
            delegate.remove();
        }

        /**
         * Raw-typed adapter that receives each Node and passes on its value.
         */
        private final class ConsumerAdapter implements Consumer {
            private final Consumer consumer;

            public ConsumerAdapter(Consumer forEach) {
                consumer = forEach;
            }

            @Override
            public final void accept(Object o) {
                final Node node = (Node) o;
                consumer.accept(node.value);
            }
        }
    }
}
