package app.rx.scheduler;

import java.util.Objects;

import si.ComputationScheduler;
import si.IoScheduler;
import si.MainThreadScheduler;
import si.SingleScheduler;
import si.TrampolineScheduler;
import vi.ExceptionHelper;

public final class Schedulers {
	public static final MainThreadScheduler mainThread;

	public static final SingleScheduler computation;

	public static final IoScheduler io;

	static {
		// Each scheduler comes from its holder, whose static initializer creates it on first
		// access, in this order.
		MainThreadScheduler mainThreadInstance = null;
		try {
			mainThreadInstance = MainThreadHolder.instance;
			Objects.requireNonNull(mainThreadInstance, "Scheduler Supplier result can't be null");
		} catch (Throwable error) {
			// Any failure, including a null instance, is rethrown from the static initializer, so
			// Schedulers fails to initialize and every later use fails too.
			throw ExceptionHelper.wrap(error);
		}
		mainThread = mainThreadInstance;

		SingleScheduler computationInstance = null;
		try {
			computationInstance = SingleHolder.instance;
			Objects.requireNonNull(computationInstance, "Scheduler Supplier result can't be null");
		} catch (Throwable error) {
			throw ExceptionHelper.wrap(error);
		}
		computation = computationInstance;

		IoScheduler ioInstance = null;
		try {
			ioInstance = IoHolder.instance;
			Objects.requireNonNull(ioInstance, "Scheduler Supplier result can't be null");
		} catch (Throwable error) {
			throw ExceptionHelper.wrap(error);
		}
		io = ioInstance;

		TrampolineScheduler firstTrampoline = TrampolineScheduler.INSTANCE;
		TrampolineScheduler secondTrampoline = TrampolineScheduler.INSTANCE;

		try {
			// The ComputationHolder instance is only null-checked, not stored; this forces it to
			// be created during class initialization.
			Objects.requireNonNull(ComputationHolder.instance, "Scheduler Supplier result can't be null");
		} catch (Throwable error) {
			throw ExceptionHelper.wrap(error);
		}
	}

	/**
	 * Each holder defers construction until it is first referenced.
	 */
	public static final class ComputationHolder {
		public static final ComputationScheduler instance = new ComputationScheduler();
	}

	public static final class IoHolder {
		public static final IoScheduler instance = new IoScheduler();
	}

	public static final class SingleHolder {
		public static final SingleScheduler instance = new SingleScheduler();
	}

	public static final class MainThreadHolder {
		public static final MainThreadScheduler instance = new MainThreadScheduler();
	}
}
