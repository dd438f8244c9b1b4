package unnamed;

import org.apache.commons.lang3.function.FailableConsumer;

/**
 * 组合消费者：按顺序调用两个 FailableConsumer 的 accept 方法。
 */
public final class ComposedFailableConsumer<T, E extends Throwable> implements FailableConsumer<T, E> {

    /**
     * first always runs before second with the same input; if first throws, second is skipped.
     * Neither is null-checked, so a null one fails only when accept runs.
     */
    public final FailableConsumer<T, E> first;
    public final FailableConsumer<T, E> second;

    /**
     * 创建 FailableConsumer，使得在调用此 FailableConsumer 对象的 accept 方法时将按照顺序先调用 first 。
     * 调用完成后将继续调用 second 的 accept 方法。
     */
    public ComposedFailableConsumer(FailableConsumer<T, E> first, FailableConsumer<T, E> second) {
        this.first = first;
        this.second = second;
    }

    /**
     * FailableConsumer 通过 accept 接收数据进行消费
     * 提供给对象进行 accept 接收
     */
    @Override
    public void accept(T t) throws E {
        // 先处理 first
        first.accept(t);
        // 再处理 second
        second.accept(t);
    }

    /**
     * FailableConsumer 支持将两个 FailableConsumer 连接成新的 FailableConsumer，新的 FailableConsumer 对象在接受数据时将按照顺序调用两个 FailableConsumer 对象的 accept 方法接收数据进行消费。
     * 可以连續連接
     */
    @Override
    public FailableConsumer<T, E> andThen(FailableConsumer<? super T, E> after) {
        // Passes this whole pair to compose as the first step.
        return FailableConsumers.compose(this, after);
    }
}
