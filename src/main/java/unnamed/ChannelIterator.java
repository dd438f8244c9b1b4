/*
 * Drives receives from a BufferedChannel. receive claims a receiver index from a shared counter,
 * maps it to a segment and cell, and asks updateCellReceive for an element. A found element is
 * cached in state and true is returned. A closed channel gives false or rethrows its close cause.
 * When a cell reports SUSPEND_NO_WAITER, the iterator retries with itself as waiter behind a
 * cancellable continuation, and onSelected passes the cell to that continuation's cancellation
 * hook.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ChannelIterator implements ItemSelectionListener {
    public final BufferedChannel channel;
    /**
     * Last received element, NO_RECEIVE_RESULT before any receive, or CHANNEL_CLOSED once close
     * was seen; receive only claims a new cell when it holds one of these two markers.
     */
    public Object state;
    /**
     * Set only while receive waits on a cell as waiter, and cleared once it is resumed with an
     * element or a close.
     */
    public FutureState continuation;

    public ChannelIterator(BufferedChannel channel) {
        this.channel = channel;
        state = ChannelSymbols.NO_RECEIVE_RESULT;
    }

    @Override
    public final void onSelected(Segment segment, int index) {
        FutureState current = continuation;
        if (current != null) {
            current.invokeOnCancellation(segment, index);
        }
    }

    // Returns whether an element is available, suspending while the channel is empty
    public final Object receive(CoroutineContinuation cont) {
        try {
            Object current = this.state;
            Symbol noResult = ChannelSymbols.NO_RECEIVE_RESULT;
            boolean hasNext = true;
            // If state already holds an element from an earlier call, hasNext stays true and the
            // channel is not touched.
            if (current == noResult || current == ChannelSymbols.CHANNEL_CLOSED) {
                AtomicReferenceFieldUpdater segmentUpdater = BufferedChannel.RECEIVE_SEGMENT;
                BufferedChannel channel = this.channel;
                // Starts from the channel's current receive segment and moves forward as cells
                // fail.
                ChannelSegment segment = (ChannelSegment) segmentUpdater.get(channel);
                while (true) {
                    if (channel.isClosedForReceive()) {
                        this.state = ChannelSymbols.CHANNEL_CLOSED;
                        Throwable cause = channel.getCloseCause();
                        // A channel closed with a cause rethrows that cause rather than returning
                        // false.
                        if (cause != null) {
                            int recovery = StackRecovery.flag;
                            throw cause;
                        }
                        hasNext = false;
                        break;
                    }
                    // Each pass claims a fresh index; with a segment size of 32, say, index 70
                    // maps to segment 2, cell 6.
                    long receiverIndex = BufferedChannel.RECEIVERS.getAndIncrement(channel);
                    long segmentSize = ChannelSymbols.SEGMENT_SIZE;
                    long segmentId = receiverIndex / segmentSize;
                    int cellIndex = (int) (receiverIndex % segmentSize);
                    ChannelSegment cellSegment;
                    if (segment.id != segmentId) {
                        cellSegment = channel.findSegmentReceive(segmentId, segment);
                        // When no segment is found for that id, the loop claims another index.
                        if (cellSegment == null) {
                            continue;
                        }
                    } else {
                        cellSegment = segment;
                    }
                    // The first attempt passes no waiter, so the cell is only read, not reserved.
                    Object result = channel.updateCellReceive(cellSegment, cellIndex, receiverIndex, null);
                    Symbol suspend = ChannelSymbols.SUSPEND;
                    if (result != suspend) {
                        Symbol failed = ChannelSymbols.FAILED;
                        // FAILED means this cell yields nothing; cleanPrev runs only if senders
                        // have already passed this index, then the next index is tried from this
                        // segment.
                        if (result == failed) {
                            if (receiverIndex < channel.getSendersCounter()) {
                                cellSegment.cleanPrev();
                            }
                            segment = cellSegment;
                            continue;
                        }
                        if (result == ChannelSymbols.SUSPEND_NO_WAITER) {
                            // No element yet, so a cancellable continuation is built from the
                            // intercepted cont and the same cell is retried with this iterator as
                            // waiter.
                            FutureState future = Logger4.obtainCancellableContinuation(CoroutineUtil.intercepted(cont));
                            suspendBlock: {
                                try {
                                    // Must be set before the retry, because onSelected reads it as
                                    // soon as the cell accepts the waiter.
                                    this.continuation = future;
                                    Object retry = channel.updateCellReceive(cellSegment, cellIndex, receiverIndex, this);
                                    if (retry == suspend) {
                                        // The waiter is now installed; the future is left
                                        // unresumed, so the result comes later through the
                                        // continuation.
                                        onSelected(cellSegment, cellIndex);
                                    } else {
                                        if (retry == failed) {
                                            if (receiverIndex < channel.getSendersCounter()) {
                                                cellSegment.cleanPrev();
                                            }
                                            // The retry failed, so the outer loop is repeated, but
                                            // every attempt passes this iterator as waiter,
                                            // starting from the channel's current receive segment.
                                            ChannelSegment nextSegment = (ChannelSegment) BufferedChannel.RECEIVE_SEGMENT.get(channel);
                                            while (true) {
                                                if (channel.isClosedForReceive()) {
                                                    FutureState waiting = this.continuation;
                                                    waiting.getClass();
                                                    // On close the pending continuation is cleared
                                                    // first, then resumed with FALSE or with a
                                                    // ResultFailure wrapping the close cause.
                                                    this.continuation = null;
                                                    this.state = ChannelSymbols.CHANNEL_CLOSED;
                                                    Throwable closeCause = channel.getCloseCause();
                                                    if (closeCause == null) {
                                                        waiting.resumeWith(Boolean.FALSE);
                                                        break suspendBlock;
                                                    }
                                                    waiting.resumeWith(new ResultFailure(closeCause));
                                                    break suspendBlock;
                                                }
                                                long nextIndex = BufferedChannel.RECEIVERS.getAndIncrement(channel);
                                                long nextSegmentSize = ChannelSymbols.SEGMENT_SIZE;
                                                long nextSegmentId = nextIndex / nextSegmentSize;
                                                int nextCellIndex = (int) (nextIndex % nextSegmentSize);
                                                ChannelSegment nextCellSegment;
                                                if (nextSegment.id != nextSegmentId) {
                                                    nextCellSegment = channel.findSegmentReceive(nextSegmentId, nextSegment);
                                                    if (nextCellSegment == null) {
                                                        continue;
                                                    }
                                                } else {
                                                    nextCellSegment = nextSegment;
                                                }
                                                Object nextResult = channel.updateCellReceive(nextCellSegment, nextCellIndex, nextIndex, this);
                                                if (nextResult == ChannelSymbols.SUSPEND) {
                                                    onSelected(nextCellSegment, nextCellIndex);
                                                    break suspendBlock;
                                                }
                                                if (nextResult == ChannelSymbols.FAILED) {
                                                    if (nextIndex < channel.getSendersCounter()) {
                                                        nextCellSegment.cleanPrev();
                                                    }
                                                    nextSegment = nextCellSegment;
                                                    continue;
                                                }
                                                if (nextResult == ChannelSymbols.SUSPEND_NO_WAITER) {
                                                    // Having passed itself as waiter, a
                                                    // SUSPEND_NO_WAITER answer is rejected here.
                                                    throw new IllegalStateException("unexpected");
                                                }
                                                // Any other result is the element: it is cached, the
                                                // continuation cleared, and the loop exits to resume
                                                // with TRUE.
                                                nextCellSegment.cleanPrev();
                                                this.state = nextResult;
                                                this.continuation = null;
                                                break;
                                            }
                                        } else {
                                            // The waiter retry produced an element directly.
                                            cellSegment.cleanPrev();
                                            this.state = retry;
                                            this.continuation = null;
                                        }
                                        // Reached only after an element was stored in state by
                                        // either path.
                                        future.resume(Boolean.TRUE, null);
                                    }
                                } catch (Throwable e) {
                                    // Any throwable releases the claimed continuation before it
                                    // propagates.
                                    future.releaseClaimedContinuation();
                                    throw e;
                                }
                            }
                            // Returns the continuation's getResult rather than hasNext, so both
                            // the resumed and the waiting outcome flow through the future.
                            return future.getResult();
                        }
                        // Element found on the first attempt: earlier segments are cleaned, the
                        // element cached, and true returned.
                        cellSegment.cleanPrev();
                        this.state = result;
                        break;
                    }
                    ErrorUtil.error("unreachable");
                    return null;
                }
            }
            return hasNext;
        } catch (Throwable thrown) {
            // Rethrows whatever was caught, checked or not, unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves without wrapping.
        throw (T) thrown;
    }
}
