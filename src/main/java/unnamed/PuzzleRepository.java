/*
 * Moves puzzle data between the remote API, the local database and several file caches. A fetched
 * page goes through cacheAndConvertPage, which records sorting links in the database, writes each
 * puzzle's info to PuzzleFileStore only when it is new or changed and not started, appends the ids
 * to the shared id list and saves the next cursor. downloadAllAssets fetches the main image,
 * background and sticker images only when no non-empty file exists, and one in-flight Completable
 * per url and store is shared through activeDownloads. loadAssets then decodes those files into
 * the model; on an unreadable file it deletes the image file, or calls the store's remove, and
 * throws. Every file access is wrapped in the owning store's lockManager acquire, a read or write
 * lock, then unlock and release.
 */
package unnamed;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.fuseable.FuseToObservable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableToObservable;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeFlatMapSingle;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeMap;
import io.reactivex.rxjava3.internal.operators.observable.ObservableIgnoreElementsCompletable;
import io.reactivex.rxjava3.internal.operators.observable.ObservablePublish;
import io.reactivex.rxjava3.internal.operators.observable.ObservableRefCount;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;
import timber.log.Timber;

import org.ixdatec.postcards.data.api.dto.PuzzleDto;
import org.ixdatec.postcards.data.api.dto.PuzzlesListDto;
import org.ixdatec.postcards.data.database.PostcardsDatabase;
import org.ixdatec.postcards.models.PuzzleListModel;
import org.ixdatec.postcards.models.PuzzleModel;
import org.ixdatec.postcards.models.PuzzleStickerModel;

public class PuzzleRepository {
    public final PublicApi imageDownloader;
    public final PostcardsApi puzzleApi;
    public final PuzzleFileStore puzzleFileStore;
    public final BackgroundStore backgroundStore;
    public final StickerImageStore stickerImageStore;
    public final PuzzleTextStickerStore stickerTextStore;
    public final PuzzleIdListStore idListStore;
    public final PuzzleIdListCache idListCache;
    public final CursorStore cursorStore;
    public final RxUtils schedulers;
    public final PostcardsDatabase database;

    /**
     * Keyed by url plus the storage's hashCode. It is a plain HashMap, so every get, put and
     * remove runs while holding this repository's monitor.
     */
    public final Map<String, Completable> activeDownloads;

    public PuzzleRepository(PublicApi imageDownloader,
                            PostcardsApi puzzleApi,
                            PuzzleFileStore puzzleFileStore,
                            BackgroundStore backgroundStore,
                            StickerImageStore stickerImageStore,
                            PuzzleTextStickerStore stickerTextStore,
                            PuzzleIdListStore idListStore,
                            PuzzleIdListCache idListCache,
                            CursorStore cursorStore,
                            PostcardsDatabase database,
                            RxUtils schedulers) {

        this.imageDownloader = imageDownloader;
        this.puzzleApi = puzzleApi;
        this.puzzleFileStore = puzzleFileStore;
        this.backgroundStore = backgroundStore;
        this.stickerImageStore = stickerImageStore;
        this.stickerTextStore = stickerTextStore;
        this.idListStore = idListStore;
        this.idListCache = idListCache;
        this.cursorStore = cursorStore;
        this.database = database;

        this.schedulers = schedulers;

        activeDownloads = new HashMap<>();
    }

    /**
     * Runs on the caller's thread; savePuzzleSingle wraps the same call and subscribes it on the
     * io scheduler.
     */
    public void savePuzzle(final PuzzleModel puzzle) throws IOException {
        puzzleFileStore.save(puzzle);
    }

    public final Completable loadDetailsSingle(final PuzzleModel puzzle) {
        // No scheduler is set, so loadAssets runs on the subscribing thread, and an IOException it
        // throws becomes onError.
        return Completable.fromAction(() -> loadAssets(puzzle));
    }

    public Completable savePuzzleSingle(PuzzleModel puzzle) {
        return Completable.fromAction(() -> savePuzzle(puzzle))
                .subscribeOn(schedulers.io());
    }

    /**
     * Does nothing when the page has no items or the sorting key is empty. Otherwise it finds or
     * inserts the sorting type, then links each item id to it.
     */
    public final void saveDtoPuzzles(PuzzlesListDto dto) {
        if (!dto.getItems().isEmpty() && !dto.getSorting_type_key().isEmpty()) {
            SortingTypeEntity sortingType = database.feedSortingTypeDao().findByKey(dto.getSorting_type_key());
            long sortingTypeId;
            if (sortingType == null) {
                SortingTypeEntity newSortingType = new SortingTypeEntity(dto.getSorting_type_key());
                // The id returned by insert is used as the sorting type id for every link written
                // below.
                sortingTypeId = database.feedSortingTypeDao().insert(newSortingType);
            } else {
                sortingTypeId = sortingType.id;
            }
            for (PuzzleDto itemDto : dto.getItems()) {
                PuzzleSortingEntity link = new PuzzleSortingEntity(itemDto.getId(), sortingTypeId);
                try {
                    database.puzzleFeedSortingTypeDao().insert(link);
                } catch (SQLiteConstraintException e) {
                    Timber.e(e);
                }
            }
        }
    }

    public PuzzleModel loadPuzzle(long puzzleId) throws IOException {
        return puzzleFileStore.load(puzzleId);
    }

    /**
     * The request starts at the cursor saved by the previous savePuzzlesPage call, and each
     * emitted page is cached and converted through cacheAndConvertPage.
     */
    public Single<PuzzleListModel> fetchPage(int itemsPerPage, final Throwable error) {
        return puzzleApi
                .getPuzzles(cursorStore.getCursor(), itemsPerPage)
                .map(this::cacheAndConvertPage);
    }

    /**
     * A database failure while linking sorting types is only logged, so the files, id list and
     * cursor are still saved. An IOException from savePuzzlesPage propagates and fails the mapped
     * Single.
     */
    public PuzzleListModel cacheAndConvertPage(PuzzlesListDto data) throws IOException {
        try {
            saveDtoPuzzles(data);
        } catch (SQLiteException e) {
            Timber.e(e);
        }
        return savePuzzlesPage(data);
    }

    /**
     * The result holds idListCache.getIds() after the load, not the argument list itself, tagged
     * LOCAL with the stored cursor.
     */
    public PuzzleListModel loadLocalPuzzles(final List<Long> ids) throws IOException {
        idListCache.load(ids);
        final String cursor = cursorStore.getCursor();
        return new PuzzleListModel(idListCache.getIds(), PuzzleListModel.SOURCE.LOCAL, cursor);
    }

    /**
     * Downloads every missing asset and then decodes them. Files already present on disk are not
     * fetched again.
     */
    public CompletableSource retryDownload(PuzzleModel puzzle, Throwable error) {
        return downloadAllAssets(puzzle)
                .andThen(loadDetailsSingle(puzzle));
    }

    public final Completable downloadAllAssets(final PuzzleModel puzzle) {
        // If isCachedLocally is true the Maybe is empty, so the flatMap below never runs and no
        // main image is requested.
        Maybe<Boolean> notCached = Single.fromCallable(() -> isCachedLocally(puzzle))
                .filter(isCached -> !isCached);
        Function<Boolean, SingleSource<ResponseBody>> download = isCached -> imageDownloader.download(puzzle.getImageUrl());
        Objects.requireNonNull(download, "mapper is null");
        // The background download follows the main image step whether or not the image was
        // fetched. An empty background url completes at once inside downloadImageOnce.
        Completable imageAndBackground = new MaybeFlatMapSingle<>(notCached, download)
                .flatMapCompletable(body -> saveImage(puzzle, (ResponseBody) body))
                .andThen(downloadImageOnce(backgroundStore, puzzle.getBackUrl()));

        // Without a sticker this Maybe is empty and the sticker step completes with no download.
        // Otherwise the sticker image is fetched first and its text image after it.
        Maybe<PuzzleModel> withSticker = Single.just(puzzle)
                .filter(prob -> prob.getSticker() != null);
        Function<PuzzleModel, PuzzleStickerModel> toSticker = PuzzleModel::getSticker;
        Objects.requireNonNull(toSticker, "mapper is null");
        return imageAndBackground.andThen(

                new MaybeMap<>(withSticker, toSticker)
                        .flatMapCompletable(sticker -> Single.just(sticker)
                            .flatMapCompletable(stickerData -> downloadImageOnce(stickerImageStore, stickerData.getImageUrl())
                            .andThen(downloadImageOnce(stickerTextStore, stickerData.getTextUrl())
                        ))
                ));
    }

    /**
     * Synchronized so that two callers asking for the same url and storage get the same shared Completable
     * rather than two downloads.
     */
    public final synchronized Completable downloadImageOnce(final StickerStorage storage, final String url) {
        if (TextUtils.isEmpty(url)) {
            return Completable.complete();
        }

        // Example: url "a.png" with a storage hash of 42 gives key "a.png42". The same url in two
        // different stores gives two different keys and two downloads.
        final String downloadKey = url + storage.hashCode();
        Completable result = activeDownloads.get(downloadKey);

        if (result == null) {
            // The callable runs at subscription time, so the file check reflects the disk when the
            // download starts, not when this Completable was built.
            Maybe<Boolean> notDownloaded = Single.fromCallable(() -> hasCachedFile(storage, url))
                    .filter(downloaded -> !downloaded);
            Function<Boolean, SingleSource<ResponseBody>> download = downloaded -> imageDownloader.download(url);
            Objects.requireNonNull(download, "mapper is null");
            Completable completable = new MaybeFlatMapSingle<>(notDownloaded, download)
                    .flatMapCompletable(body -> saveToCache(storage, url, (ResponseBody) body))
                    .doFinally(() -> {
                        synchronized (PuzzleRepository.this) {
                            activeDownloads.remove(downloadKey);
                        }
                    });

            Observable observable =
                    (completable instanceof FuseToObservable) ?
                            ((FuseToObservable) completable).fuseToObservable() :
                            new CompletableToObservable<>(completable);

            // Share one running download between all concurrent subscribers
            ObservablePublish publish = new ObservablePublish(observable);
            // refCount connects on the first subscriber and disconnects once every subscriber has
            // disposed. Subscribers that arrive while a download is running join that same
            // download.
            ObservableRefCount refCount = new ObservableRefCount<>(publish);
            result = new ObservableIgnoreElementsCompletable<>(refCount);

            // Stored before anything subscribes. The returned Completable is lazy, and nothing
            // downloads until a caller subscribes.
            activeDownloads.put(downloadKey, result);
        }

        return result;
    }

    /**
     * True only when the image file exists and is longer than zero bytes, so a zero-length file
     * counts as missing and is downloaded again.
     */
    public Boolean isCachedLocally(PuzzleModel puzzle) {
        PuzzleFileStore fileStore = this.puzzleFileStore;
        long id = puzzle.getId();
        File imageFile = fileStore.getImageFile(id);
        String lockKey = String.valueOf(fileStore.getPuzzleDir(id));
        // The key is the puzzle directory's string, so this check and the info-file check in
        // savePuzzleIfChanged share one lock per puzzle. acquire comes before getLock, and release
        // comes after unlock.
        fileStore.lockManager.acquire(lockKey);
        fileStore.lockManager.getLock(lockKey).readLock().lock();
        boolean cached;
        try {
            cached = imageFile.exists() && FileUtils.length(imageFile) > 0L;
        } finally {
            fileStore.lockManager.getLock(lockKey).readLock().unlock();
            fileStore.lockManager.release(lockKey);
        }
        return cached;
    }

    /**
     * The body stream is written synchronously. An IOException fails the surrounding
     * flatMapCompletable, and the complete result is returned only after the write.
     */
    public CompletableSource saveImage(PuzzleModel puzzle, ResponseBody body) throws IOException {
        puzzleFileStore.saveImage(puzzle.getId(), body.byteStream());
        return Completable.complete();
    }

    /**
     * Loads from disk first. Any failure there falls back to the API by id. Results are observed
     * on the main scheduler.
     */
    public Single<PuzzleModel> getPuzzle(final long puzzleId) {
        return Single.fromCallable(() -> puzzleFileStore.load(puzzleId))
                .onErrorResumeNext(item -> puzzleApi.getPuzzle(String.valueOf(puzzleId))
                        .map(dtoList -> {
                            // Any count other than one, including zero, fails the returned Single
                            // with IllegalArgumentException.
                            if (dtoList.size() != 1)
                                throw new IllegalArgumentException("One puzzle expected but " + dtoList.size() + " found");
                            // The converted puzzle is written to disk through savePuzzleIfChanged
                            // before it is returned.
                            final PuzzleModel puzzle = PuzzleUtils.toPuzzleModel(dtoList.get(0));
                            savePuzzleIfChanged(puzzle);
                            return puzzle;
                        })
                )
                .observeOn(schedulers.main());
    }

    /**
     * Unlike savePuzzlesPage, this leaves idListCache and cursorStore untouched and returns a null
     * cursor.
     */
    public final PuzzleListModel savePuzzleDtos(final List<PuzzleDto> data) {
        ArrayList<Long> newIds = new ArrayList<>();

        for (PuzzleDto itemData : data) {
            savePuzzleIfChanged(PuzzleUtils.toPuzzleModel(itemData));
            newIds.add(itemData.getId());
        }

        return new PuzzleListModel(newIds, PuzzleListModel.SOURCE.API, null);
    }

    /**
     * If no info file exists or it can't be read, the puzzle is saved. If the cached copy differs
     * and is not started, it is deleted and saved again. If the cached copy is started or
     * identical, it is kept. Save and delete failures are only logged.
     */
    public final void savePuzzleIfChanged(final PuzzleModel puzzle) {
        PuzzleFileStore fileStore = this.puzzleFileStore;
        long id = puzzle.getId();
        File infoFile = fileStore.getInfoFile(id);
        String lockKey = String.valueOf(fileStore.getPuzzleDir(id));
        fileStore.lockManager.acquire(lockKey);
        fileStore.lockManager.getLock(lockKey).readLock().lock();
        boolean exists;
        try {
            exists = infoFile.exists();
        } finally {
            fileStore.lockManager.getLock(lockKey).readLock().unlock();
            fileStore.lockManager.release(lockKey);
        }

        PuzzleModel cachedPuzzle = null;
        if (exists) {
            try {
                // A load failure is logged and treated as no cache, so the new puzzle is then
                // written over the unreadable one.
                cachedPuzzle = puzzleFileStore.load(puzzle.getId());
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        boolean reload = false;
        // A started puzzle is kept as it is even when the server's content differs.
        if ((cachedPuzzle != null) && !cachedPuzzle.hasSameContent(puzzle) && !cachedPuzzle.isStarted()) {
            reload = true;
            try {
                // If the delete fails, the save below is still attempted.
                puzzleFileStore.delete(puzzle.getId());
            } catch (IOException e) {
                Timber.e(e);
            }
        }

        if ((cachedPuzzle == null) || reload) {
            //Puzzle is new or was removed from cache, or it's updated it. We have to save puzzle info to disk
            try {
                puzzleFileStore.save(puzzle);
            } catch (IOException e) {
                // The failure is logged only, and the caller gets no error.
                Timber.e("Error save puzzle: %s Id: %s", puzzle.getImage(), puzzle.getId());
            }
        }
    }

    /**
     * Example: a page with ids 5 and 6 saves each puzzle if it changed, appends 5 and 6 to the id
     * list, persists it and stores the page's next cursor. An empty page leaves the list and the
     * cursor unchanged but still returns the dto's next cursor.
     */
    public final PuzzleListModel savePuzzlesPage(PuzzlesListDto dto) throws IOException {
        final ArrayList<Long> newIds = new ArrayList<>();

        for (PuzzleDto elemDto : dto.getItems()) {
            final PuzzleModel puzzle = PuzzleUtils.toPuzzleModel(elemDto);
            savePuzzleIfChanged(puzzle);

            newIds.add(puzzle.getId());
        }

        if (!newIds.isEmpty()) {
            // ids is mutated under idListCache's monitor. The save on the next line reads getIds
            // after the block has exited.
            synchronized (idListCache) {
                idListCache.ids.addAll(newIds);
            }
            idListStore.save(idListCache.getIds());
            cursorStore.saveCursor(dto.getNextCursor());
        }

        return new PuzzleListModel(newIds, PuzzleListModel.SOURCE.API, dto.getNextCursor());
    }

    /**
     * Skips any bitmap already set, so calling it again only decodes what is still missing. Order:
     * image, background, sticker image, sticker text. The first failure throws, and later assets
     * stay unloaded.
     */
    public void loadAssets(final PuzzleModel puzzle) throws IOException {
        // 1. Load picture from disk. If the file is not corrupted, load it into puzzle
        if (puzzle.getImage() == null) { // Not all assets cached locally
            PuzzleFileStore fileStore = this.puzzleFileStore;
            String lockKey = String.valueOf(fileStore.getPuzzleDir(puzzle.getId()));
            File imageFile = fileStore.getImageFile(puzzle.getId());
            // Decode the bitmap while holding the read lock of the puzzle's files
            fileStore.lockManager.acquire(lockKey);
            fileStore.lockManager.getLock(lockKey).readLock().lock();
            try {
                // A null from decodeBounds leaves the image null, which sends the file to the
                // deletion step below.
                final BitmapFactory.Options options = PuzzleUtils.decodeBounds(imageFile);
                if (options != null) {
                    // The width and height come from the bounds pass, before decodeBitmap reuses
                    // the same options for the full decode.
                    puzzle.setOriginalImageWidth(options.outWidth);
                    puzzle.setOriginalImageHeight(options.outHeight);

                    final Bitmap image = PuzzleUtils.decodeBitmap(imageFile, options);
                    puzzle.setImage(image);
                }
            } finally {
                fileStore.lockManager.getLock(lockKey).readLock().unlock();
                fileStore.lockManager.release(lockKey);
            }
            // The read lock has already been released. Deletion takes a separate acquire and the
            // write lock for the same key.
            if (puzzle.getImage() == null) {
                // The image file is unusable: delete it under the write lock
                long id = puzzle.getId();
                String deleteKey = String.valueOf(fileStore.getPuzzleDir(id));
                File brokenFile = fileStore.getImageFile(id);
                fileStore.lockManager.acquire(deleteKey);
                fileStore.lockManager.getLock(deleteKey).writeLock().lock();
                try {
                    brokenFile.delete();
                } finally {
                    fileStore.lockManager.getLock(deleteKey).writeLock().unlock();
                    fileStore.lockManager.release(deleteKey);
                }
                // With the file deleted, isCachedLocally returns false, so the next
                // downloadAllAssets fetches the image again.
                throw new IOException("Can't load bitmap from local disk. Puzzle id: " + puzzle.getId());
            }
        }

        // 2. Load background from disk. If the file is not corrupted, load it into puzzle
        if (puzzle.getBackground() == null) {
            // Background is not cached locally
            Bitmap background = backgroundStore.loadBitmap(puzzle.getBackUrl());
            if (background != null) {
                puzzle.setBackground(background);
            } else {
                // The background is passed to the store's remove before throwing, so the cached
                // copy for this url is not returned as it stands.
                backgroundStore.remove(puzzle.getBackUrl());
                throw new IOException("Can't load background from local disk. Puzzle id: " + puzzle.getId()
                        + ", url: " + puzzle.getBackUrl());
            }
        }

        // 3. Load sticker from disk
        PuzzleStickerModel puzzleSticker = puzzle.getSticker();
        if (puzzleSticker != null) {
            // 3.1. Load sticker's picture. If the file is not corrupted, load it into puzzle
            if (!TextUtils.isEmpty(puzzleSticker.getImageUrl())) {
                Bitmap stickerBitmap = stickerImageStore.loadBitmap(puzzleSticker.getImageUrl());
                if (stickerBitmap != null) {
                    puzzleSticker.setImageBitmap(stickerBitmap);
                } else {
                    stickerImageStore.remove(puzzleSticker.getImageUrl());
                    throw new IOException("Can't load sticker(image) from local disk. Puzzle id: "
                            + puzzle.getId() + ", url: " + puzzleSticker.getImageUrl());
                }
            }
            // 3.2. Load sticker's text. If the file is not corrupted, load it into puzzle
            if (!TextUtils.isEmpty(puzzleSticker.getTextUrl())) {
                Bitmap stickerBitmap = stickerTextStore.loadBitmap(puzzleSticker.getTextUrl());
                if (stickerBitmap != null) {
                    puzzleSticker.setTextBitmap(stickerBitmap);
                } else {
                    stickerTextStore.remove(puzzleSticker.getTextUrl());
                    throw new IOException("Can't load sticker(text) from local disk. Puzzle id: "
                            + puzzle.getId() + ", url: " + puzzleSticker.getTextUrl());
                }
            }
        }
    }

    /**
     * Locks on the file's path string, the same key saveToCache writes under. True only for an
     * existing file longer than zero bytes.
     */
    public static Boolean hasCachedFile(final StickerStorage storage,
                                        final String url) {

        final File file = storage.getFile(url);
        final String cacheKey = String.valueOf(file);
        storage.lockManager.acquire(cacheKey);
        storage.lockManager.getLock(cacheKey).readLock().lock();
        boolean cached;
        try {
            cached = file.exists() && FileUtils.length(file) > 0L;
        } finally {
            storage.lockManager.getLock(cacheKey).readLock().unlock();
            storage.lockManager.release(cacheKey);
        }
        return cached;
    }

    /**
     * Copies the whole body while holding the write lock, so hasCachedFile for the same file waits
     * until the copy ends. If the copy throws, the lock is still released and the exception fails
     * the download.
     */
    public static CompletableSource saveToCache(final StickerStorage storage, final String url,
                                  final ResponseBody body) throws IOException {
        final InputStream inputStream = body.byteStream();
        final File cachedFile = storage.getFile(url);
        final String cacheKey = String.valueOf(cachedFile);

        storage.lockManager.acquire(cacheKey);
        storage.lockManager.getLock(cacheKey).writeLock().lock();
        try {
            FileUtils.copy(inputStream, cachedFile);
        } finally {
            storage.lockManager.getLock(cacheKey).writeLock().unlock();
            storage.lockManager.release(cacheKey);
        }

        return Completable.complete();
    }

    /**
     * Throws IllegalArgumentException for an empty list; otherwise returns the same instance
     * unchanged.
     */
    public static PuzzleListModel requireNonEmpty(final PuzzleListModel list) {
        if (list.isEmpty()) {
            throw new IllegalArgumentException("List is empty!");
        }
        return list;
    }
}
