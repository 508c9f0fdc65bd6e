package com.mivorio.dev337735.app728764;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * Formats the unable_to_open_file string with the URI through the application singleton.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    /**
     * The mode is ignored, and any IOException from openFd, such as a missing asset, is reported
     * as the FileNotFoundException the provider contract expects.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        String path = uri.getPath().substring(1);

        if (path == null) {

            throw new FileNotFoundException(buildErrorMessage(uri));
		}

        try {

            return assetManager.openFd(path);

        } catch (IOException ioe) {

            throw new FileNotFoundException(buildErrorMessage(uri));
		}
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    /**
     * Same lookup as openAssetFile, and neither the MIME filter nor the options are checked.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        String path = uri.getPath().substring(1);

        if (path == null) {

            throw new FileNotFoundException(buildErrorMessage(uri));
		}

        try {

            return assetManager.openFd(path);

        } catch (IOException ioe) {

            throw new FileNotFoundException(buildErrorMessage(uri));
		}
    }

    /**
     * Returns a one-row cursor describing the asset, getting its size by opening a descriptor and
     * closing it right away.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String path = uri.getPath().substring(1);

        long length = 0;

        if (path != null) {

            try {

                AssetFileDescriptor afd = assetManager.openFd(path);

                if (afd != null) {

                    length = afd.getLength();

                    afd.close();
                }
			} catch (IOException ioe) {
			}
		}

        // A length of 0, whether from a failed open or an empty asset, drops the _size column, so
        // a 2048-byte asset yields four columns but a missing one only three.
        String [] columnNames = length == 0
                ? new String [] {
                "_display_name",
                "mime_type",
                "_data"
                }
                : new String [] {
                "_display_name",
                "_size",
                "mime_type",
                "_data"
                };

        MatrixCursor assetCursor=new MatrixCursor (columnNames);

        if (length == 0) {

            // _display_name and _data both hold the URI's last segment, not a file system path.
            assetCursor.addRow(new Object [] {
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
                    });

        } else {

            assetCursor.addRow(new Object [] {
                    uri.getLastPathSegment(),
                    length,
                    "image/jpeg",
                    uri.getLastPathSegment()
					});
        }

        return assetCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
