/*
 * Creates the app's shared RxJava schedulers once, when this class is first loaded. Each scheduler
 * comes from a nested holder class whose static field builds it on first access, and the static
 * block copies it into a public field after a null check. Any failure goes through
 * ExceptionHelper.wrapOrThrow, so loading the class fails instead of leaving a field null.
 */
package app.rx.scheduler;

import java.util.Objects;

import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;
import io.reactivex.rxjava3.internal.schedulers.TrampolineScheduler;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

public final class Schedulers {
	public static final SingleScheduler mainThread;

	/**
	 * Filled from SingleHolder's ComputationScheduler, not from ComputationHolder.
	 */
	public static final ComputationScheduler computation;

	public static final IoScheduler io;

	static {
		SingleScheduler mainThreadInstance = null;
		try {
			mainThreadInstance = MainThreadHolder.instance;
			Objects.requireNonNull(mainThreadInstance, "Scheduler Supplier result can't be null");
		} catch (Throwable error) {
			// A throw from a static initializer reaches the first caller as
			// ExceptionInInitializerError, and the class stays unusable afterwards.
			throw ExceptionHelper.wrapOrThrow(error);
		}
		mainThread = mainThreadInstance;

		ComputationScheduler computationInstance = null;
		try {
			computationInstance = SingleHolder.instance;
			Objects.requireNonNull(computationInstance, "Scheduler Supplier result can't be null");
		} catch (Throwable error) {
			throw ExceptionHelper.wrapOrThrow(error);
		}
		computation = computationInstance;

		IoScheduler ioInstance = null;
		try {
			ioInstance = IoHolder.instance;
			Objects.requireNonNull(ioInstance, "Scheduler Supplier result can't be null");
		} catch (Throwable error) {
			throw ExceptionHelper.wrapOrThrow(error);
		}
		io = ioInstance;

		TrampolineScheduler firstTrampoline = TrampolineScheduler.instance();
		TrampolineScheduler secondTrampoline = TrampolineScheduler.instance();

		try {
			// Reading ComputationHolder only forces its NewThreadScheduler to be built and
			// null-checked; the result is not stored anywhere.
			Objects.requireNonNull(ComputationHolder.instance, "Scheduler Supplier result can't be null");
		} catch (Throwable error) {
			throw ExceptionHelper.wrapOrThrow(error);
		}
	}

	public static final class ComputationHolder {
		public static final NewThreadScheduler instance = new NewThreadScheduler();
	}

	public static final class IoHolder {
		public static final IoScheduler instance = new IoScheduler();
	}

	public static final class SingleHolder {
		public static final ComputationScheduler instance = new ComputationScheduler();
	}

	public static final class MainThreadHolder {
		public static final SingleScheduler instance = new SingleScheduler();
	}
}
