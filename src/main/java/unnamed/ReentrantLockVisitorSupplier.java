/*
 * Supplier that, on every get, hands the stored ReentrantLock to one of four static calls on
 * LockingVisitors.ReentrantLockVisitor or its Builder, picked by the operation code.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import org.apache.commons.lang3.concurrent.locks.LockingVisitors;

public final class ReentrantLockVisitorSupplier implements Supplier {

	public final ReentrantLock m_lock;
	public final byte m_operation;

	public ReentrantLockVisitorSupplier(ReentrantLock reentrantLock, byte b) {
		this.m_operation = b;
		this.m_lock = reentrantLock;
	}

	@Override
	public final Object get() {
		byte b = this.m_operation;
		ReentrantLock reentrantLock = this.m_lock;
		switch (b)
		{
		case 0:
			return LockingVisitors.ReentrantLockVisitor.b(reentrantLock);
		case 1:
			return LockingVisitors.ReentrantLockVisitor.a(reentrantLock);
		case 2:
			return LockingVisitors.ReentrantLockVisitor.Builder.b(reentrantLock);
		// Every code other than 0, 1 or 2, negative bytes included, ends up here.
		default:
			return LockingVisitors.ReentrantLockVisitor.Builder.a(reentrantLock);
		}
	}
}
