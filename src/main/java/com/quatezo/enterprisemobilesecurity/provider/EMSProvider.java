package com.quatezo.enterprisemobilesecurity.provider;

import androidx.core.content.FileProvider;

/**
 * A distinct subclass lets this provider be declared without clashing with other FileProvider
 * entries.
 */
public class EMSProvider extends FileProvider {
}
