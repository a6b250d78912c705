/*
 * Stands in for androidx.room.RxRoom of Room's RxJava 2 module (room-rxjava2), which no registry
 * here serves: only the call the generated DAO implementations make.
 */
package androidx.room;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.Callable;

public final class RxRoom {

    private static final Object NOTHING = new Object();

    private RxRoom() {
    }

    /**
     * Runs the query on the database's executor when subscribed and again each time one of the
     * tables changes; a query that yields null emits nothing.
     */
    public static <T> Observable<T> createObservable(final RoomDatabase database,
            final boolean inTransaction, final String[] tableNames, final Callable<T> callable) {
        final Scheduler scheduler = Schedulers.from(
                inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor());
        return Observable.create(emitter -> {
                    final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            emitter.onNext(NOTHING);
                        }
                    };
                    database.getInvalidationTracker().addObserver(observer);
                    emitter.setDisposable(Disposables.fromAction(
                            () -> database.getInvalidationTracker().removeObserver(observer)));
                    emitter.onNext(NOTHING);
                })
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .flatMapMaybe(changed -> Maybe.fromCallable(callable));
    }
}
